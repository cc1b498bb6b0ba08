/*
 * Stand-in for the TourGuide library's Overlay (tourguide.tourguide.Overlay), the layer behind
 * a guide. The library is not served, so this project carries this small replacement with only
 * the members the app calls. The stand-in draws no overlay: the screen stays usable under the
 * guide.
 */
package tourguide.tourguide;

public class Overlay {
}
