package com.solvozo.base.shared;

/**
 * The names of the event categories under which listeners are registered.
 */
public final class UlcEventCategories {

    public static final String ACTION_EVENT_CATEGORY = "action";
    public static final String FOCUS_EVENT_CATEGORY = "focus";

    // index = the int category id of the deprecated int based API
    private static final String[] categoryNames = {
        ACTION_EVENT_CATEGORY,
        "adjustment",
        FOCUS_EVENT_CATEGORY,
        "key",
        "popupMenu",
        "selectionChanged",
        "valueChanged",
        "window",
        "windowFocus",
        "listSelection",
        "listData",
    };

    private UlcEventCategories() {
    }

    /**
     * @param category the int id of a category
     * @return the name of the category
     */
    public static String getEventCategoryName(int category) {
        return categoryNames[category];
    }
}
