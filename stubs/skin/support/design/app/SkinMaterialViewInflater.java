/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the inflater of skinnable design-library views (none are swapped).
 */
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
