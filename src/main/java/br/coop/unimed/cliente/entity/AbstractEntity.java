/*
 * Base response shape for the entities that extend it: Message, Result and DebugMessage, plus
 * optional AlertData and NavigationData blocks. AlertData holds a presentationType next to a
 * BannerData or FullScreenData payload. Full-screen alerts and modal options both point to a
 * shared Navigation target. The nested types are plain public fields filled from the response,
 * with no logic of their own.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractEntity {

    public String Message;
    public int Result;
    public String DebugMessage;
    public AlertData AlertData;
    public NavigationData NavigationData;

    public static class AlertData implements Serializable {
        public int presentationType;
        public static class  BannerData implements Serializable {
            public Object navigation;
            public String title;
            public String color;
            public String message;
            public int icon;
            public boolean dissmissable;
        }
        public BannerData bannerData;

        public class FullScreenData implements Serializable {
            public Navigation navigation;
            public String title;
            public String okTitle;
            public String message;
            public int image;
        }
        public FullScreenData fullScreenData;
    }

    public class Navigation implements Serializable {
        public int id;
        public String navId;
        public String name;
    }

    public class NavigationData  implements Serializable {
        public NavigationData.ModalData modalData;

        public class ModalData implements Serializable {
            public String title;
            public String message;
            public List<Options> options;

            public class Options  implements Serializable {
                public String text;
                public Navigation navigation;
            }
        }
    }
}
