/*
 * Friends as Datum entries with an id that may be null, a name, a picture, a job title and
 * companies; UserDataResponse.Data reuses Datum for its friends. positionSelected sits behind its
 * accessors and is false until it is set.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class GetMyFriendListResponse implements Serializable {
    public List<Datum> data;

    public class Datum implements Serializable {
        public Integer id;
        public String name;
        public String profilePicture;
        public String jobtitle;
        public List<GetCompanyListResponse.Company> company;
        private boolean positionSelected;

        public boolean isPositionSelected() {
            return positionSelected;
        }

        public void setPositionSelected(boolean positionSelected) {
            this.positionSelected = positionSelected;
        }
    }
}
