/*
 * Models a job vacancy filled from a server JSON object or through setters. Its date getters
 * return only the text before the first space, and toShare renders the vacancy as multi-line
 * Portuguese text for sharing. The three string constants name the status values.
 */
package com.example.mobfirstvacancy.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class MBVVacancy implements Serializable {

    /**
     * Candidate values for status. The constructor and setStatus store any string without checking
     * it against these.
     */
    public static final String published = "published";
    public static final String expired   = "expired";
    public static final String hired     = "hired";

    private String id;
    private String category;
    private String phone;
    private String description;
    private String workload;
    private String benefits;
    private String place;
    private String expiresAt;
    private String publishedAt;
    private String jobTitle;
    private String status;

    /**
     * Leaves every field null, for callers that fill the vacancy through setters.
     */
    public MBVVacancy(){}

    public MBVVacancy(JSONObject object){

        // Each key is copied only when present, via get().toString(). A number becomes its decimal
        // text, a JSON null becomes "null", and absent keys leave fields null. Any exception,
        // including a null object at the logging call, is swallowed. The fields set up to that
        // point keep their values and the rest stay null.
        try {
            // Logs the whole raw object at verbose level under the tag "APP" on every
            // construction.
            Log.v("APP", object.toString());

            if(object.has("id"))
                setId(object.get("id").toString());

            if(object.has("category"))
                setCategory(object.get("category").toString());

            if(object.has("phone"))
                setPhone(object.get("phone").toString());

            if(object.has("description"))
                setDescription(object.get("description").toString());

            if(object.has("workload"))
                setWorkload(object.get("workload").toString());

            if(object.has("benefits"))
                setBenefits(object.get("benefits").toString());

            if(object.has("place"))
                setPlace(object.get("place").toString());

            // The server uses snake_case keys such as "expires_at", which map to the camelCase
            // fields here.
            if(object.has("expires_at"))
                setExpiresAt(object.get("expires_at").toString());

            if(object.has("published_at"))
                setPublishedAt(object.get("published_at").toString());

            if(object.has("status"))
                setStatus(object.get("status").toString());

        }catch (Exception e){

        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkload() {
        return workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getExpiresAt() {
        // Returns the text before the first space, so "x y" yields "x". A value without a space
        // comes back whole, and a leading space yields "". The setter keeps the full string.
        return (expiresAt != null) ? expiresAt.split(" ")[0] : expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPublishedAt() {
        // Trims publishedAt the same way as getExpiresAt, keeping only the text before the first
        // space.
        return (publishedAt != null) ? publishedAt.split(" ")[0] : publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Goes through the getters, so unset fields appear as the text "null". Every line, including
     * the last, ends with "\n". Status, job title and both dates are left out.
     */
    public String toShare(){
        StringBuilder builder = new StringBuilder();

        builder.append("Estamos com novas oportunidades de trabalho ");
        builder.append("\n");
        builder.append("Vaga : "+ this.getCategory());
        builder.append("\n");
        builder.append("Local : "+ this.getPlace());
        builder.append("\n");
        builder.append("Descrição : "+ this.getDescription());
        builder.append("\n");
        builder.append("Benefícios : "+ this.getBenefits());
        builder.append("\n");
        builder.append("Horário de trabalho : "+ this.getWorkload());
        builder.append("\n");
        builder.append("Interessados entrar em contato : "+ this.getPhone());
        builder.append("\n");

        return builder.toString();
    }

}
