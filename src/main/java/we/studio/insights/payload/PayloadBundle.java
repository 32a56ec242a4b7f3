/*
 * Bundles three payload objects and three strings; every field starts null.
 */
package we.studio.insights.payload;

public class PayloadBundle {
    public NotificationData report;
    public ReportPayload event;
    public EventPayload metadata;
    public String title;
    public String source;
    public String version;
}
