/*
 * Plain data object with a getter and setter per column and no persistence of its own. Every field
 * except the numeric id is text, including the status and the date.
 */
package com.lordalin.movistar.lite.models;

/**
 * A notification stored in the notification table.
 */
public class Notification {

    private int id;
    private String type;
    private String status;
    private String title;
    private String message;
    private String url;
    private String activity;
    /**
     * Text date; Hour.getDateFormat produces the dd/MM/yyyy hh:mm a form used for notifications.
     */
    private String date;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
