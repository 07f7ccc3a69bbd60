/*
 * Carries the picker settings inside the activity's intent, which is why it is Serializable; the
 * defaults allow multiple selection of up to 9 images. The builder mutates a single instance and
 * build returns that same instance, so calling a setter after build changes options already handed
 * out.
 */
package com.talravia.photopicker;

import java.io.Serializable;

/** What PickPhotoActivity lets the user pick. */
public class PickerOptions implements Serializable {
    boolean multiSelect = true;
    int maxCount = 9;

    public static class PickerOptionsBuilder {
        private final PickerOptions options = new PickerOptions();

        public PickerOptionsBuilder setMultiSelect(boolean multiSelect) {
            options.multiSelect = multiSelect;
            return this;
        }

        /** Same as setMultiSelect. */
        public PickerOptionsBuilder setMultiMode(boolean multiMode) {
            return setMultiSelect(multiMode);
        }

        public PickerOptionsBuilder setMaxCount(int maxCount) {
            options.maxCount = maxCount;
            return this;
        }

        /** The system picker has no camera tile; kept for callers. */
        public PickerOptionsBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PickerOptions build() {
            return options;
        }
    }
}
