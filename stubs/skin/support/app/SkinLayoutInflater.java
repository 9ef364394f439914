/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the kind of view inflater that a skin manager takes.
 * This stand-in swaps no view at inflation, so an inflater is only kept.
 */
package skin.support.app;

public interface SkinLayoutInflater {
}
