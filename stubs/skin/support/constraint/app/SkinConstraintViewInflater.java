/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the inflater of skinnable ConstraintLayouts (none are swapped).
 */
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
