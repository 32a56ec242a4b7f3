/*
 * Public-field holders for a JSON response made of a meta block with a status code, an empty
 * pagination block and a list of posts. Each post carries comment and like counts, a link, the
 * posting user, a creation time and three image sizes. Names are snake_case, and @Keep on every
 * class keeps names and members through code shrinking so that a name-based JSON mapper can still
 * fill them.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InsBean {

    public Metabean meta;
    public Paginationbean pagination;
    public List<Databean> data;

    @Keep
    public static class Metabean {
        public int code;
    }

    @Keep
    public static class Paginationbean {
    }

    @Keep
    public static class Databean {
        public String type;
        public String filter;
        public Commentsbean comments;
        /**
         * Typed as Object, so callers must check the runtime type before use; the same holds for
         * attribution and location.
         */
        public Object caption;
        public Likesbean likes;
        public String link;
        public InsUserBean user;
        public String created_time;
        public Imagesbean images;
        public Object attribution;
        public boolean user_has_liked;
        public String id;
        public Object location;
        /**
         * The element types are unknown, so items need casts or checks when read.
         */
        public List<?> tags;
        public List<?> users_in_photo;

        @Keep
        public static class Commentsbean {
            public int count;
        }

        @Keep
        public static class Likesbean {
            public int count;
        }

        @Keep
        public static class Imagesbean {
            public LowResolutionbean low_resolution;
            public Thumbnailbean thumbnail;
            public StandardResolutionbean standard_resolution;

            @Keep
            public static class LowResolutionbean {
                public String url;
                public int width;
                public int height;
            }

            @Keep
            public static class Thumbnailbean {
                public String url;
                public int width;
                public int height;
            }

            @Keep
            public static class StandardResolutionbean {
                public String url;
                public int width;
                public int height;
            }
        }
    }
}
