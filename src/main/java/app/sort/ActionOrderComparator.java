/*
 * Sorts banners by ascending getOrder(); orders 3 and 5 give -2, putting 3 first.
 */
package app.sort;

import app.api.BannerList;

import java.util.Comparator;

public class ActionOrderComparator implements Comparator<BannerList.Banner> {
    @Override
    public int compare(BannerList.Banner banner1, BannerList.Banner banner2) {
        return banner1.getOrder() - banner2.getOrder();
    }
}
