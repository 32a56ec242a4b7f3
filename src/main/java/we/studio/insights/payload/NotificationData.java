package we.studio.insights.payload;

import org.json.JSONObject;

public class NotificationData {
    /**
     * "notification" or "inapp".
     */
    public String type;
    public String url;
    public String bigPicture;
    public String largeIcon;
    public String smallIcon;
    public String sound;
    public String collapseId;
    public String androidGroupKey;
    public String androidMessage;
    public String ttl;
    /**
     * Title and message by language code, for example {"en":{"title":..., "message":...}}.
     */
    public JSONObject contents;
}
