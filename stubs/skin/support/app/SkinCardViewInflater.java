/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the inflater of skinnable CardViews (none are swapped).
 */
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
