/*
 * Stand-in for the Dito SDK's Identify (no registry serves the SDK): the user profile passed to
 * Dito.INSTANCE.identify. Holds what it is given; getters are for tests.
 */
package br.com.jaldenia.ditosdk;

public class Identify {
    private final String id;
    private String name;
    private String email;
    private String location;
    private CustomData data;

    public Identify(String id) {
        this.id = id;
    }

    public void setData(CustomData data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getLocation() {
        return location;
    }

    public CustomData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Identify{id=" + id + ", name=" + name + ", email=" + email + ", location=" + location
                + ", data=" + data + "}";
    }
}
