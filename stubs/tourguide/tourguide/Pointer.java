/*
 * Stand-in for the TourGuide library's Pointer (tourguide.tourguide.Pointer), which marks the
 * view a guide points at. The library is not served, so this project carries this small
 * replacement with only the members the app calls. The stand-in draws no pointer.
 */
package tourguide.tourguide;

public class Pointer {
}
