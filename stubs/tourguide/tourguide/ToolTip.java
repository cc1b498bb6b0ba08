/*
 * Stand-in for the TourGuide library's ToolTip (tourguide.tourguide.ToolTip), the title and
 * description a guide shows next to its view. The library is not served, so this project
 * carries this small replacement with only the members the app calls.
 */
package tourguide.tourguide;

import android.view.Gravity;

public class ToolTip {
    String title = "";
    String description = "";
    int gravity = Gravity.BOTTOM;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Gravity.TOP puts the tip above the view; any other value puts it below.
     */
    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
