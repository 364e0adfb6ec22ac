package ae.gov.fenlevex.smartprosecution.menu;

import java.io.Serializable;

/**
 * Serializable holder for one Integer flag; MenuGenarator adds the iTag menu entry only when it
 * equals 1.
 */
public class MenuVisibility implements Serializable {


    private Integer mItagMenuVisibilty;

    public Integer getmItagMenuVisibilty() {
        return mItagMenuVisibilty;
    }

    public void setmItagMenuVisibilty(Integer mItagMenuVisibilty) {
        this.mItagMenuVisibilty = mItagMenuVisibilty;
    }
}
