/*
 * Stand-in for the Dito SDK's Event (no registry serves the SDK): a named event with an optional
 * revenue and optional CustomData, passed to Dito.INSTANCE.track. Plain fields only, because the
 * app queues events as JSON with Gson (DitoStorage). Getters are for tests.
 */
package br.com.jaldenia.ditosdk;

public class Event {
    private final String action;
    private final Double revenue;
    private CustomData data;

    public Event(String action, Double revenue) {
        this.action = action;
        this.revenue = revenue;
    }

    public void setData(CustomData data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Double getRevenue() {
        return revenue;
    }

    public CustomData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Event{action=" + action + ", revenue=" + revenue + ", data=" + data + "}";
    }
}
