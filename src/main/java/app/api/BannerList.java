/*
 * Gson target for the banner reply: a top-level "banners" array whose entries fill Banner fields
 * by their serialized names.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerList {
    @SerializedName("banners")
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public static class Banner {
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("log_id")
        private String logId;
        @SerializedName("order")
        private int order;
        @SerializedName("url")
        private String url;

        public Banner() {
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLogId() {
            return logId;
        }

        public int getOrder() {
            return order;
        }

        public String getUrl() {
            return url;
        }
    }
}
