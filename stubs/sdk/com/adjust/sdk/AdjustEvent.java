// Stand-in for the Adjust SDK's event: it holds the token and revenue, for the Adjust stand-in to log.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private String revenue = "";

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = " revenue=" + revenue + " " + currency;
    }

    @Override
    public String toString() {
        return "token=" + eventToken + revenue;
    }
}
