/*
 * Languages by code and name. selected sits behind its accessors and is false until setSelected is
 * called.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetLanguagesList {
    public List<Status> status;

    public static class Status {
        public String code;
        public String name;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
