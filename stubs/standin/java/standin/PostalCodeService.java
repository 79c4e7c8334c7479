/*
 * Stand-in for VTEX checkout's postal-code lookup {VTEXAPI}/api/checkout/pub/postal-code/{country}/{code}
 * (ServiceApiMapper.getAddressesByPostalCode). Answers from stubs/data/vtex/postal-codes.json
 * ({country: {8-digit code: {city, state, street, neighborhood, geoCoordinates}}}) as
 * {postalCode, city, state, country, street, number, neighborhood, complement, reference, geoCoordinates}.
 * A well-formed code it does not know answers 200 with empty address fields, as VTEX does; a code that is
 * not 8 digits (a hyphen allowed) or an unknown country answers 400.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class PostalCodeService implements StandIn.Service {
    private static final String PATH = "/api/checkout/pub/postal-code/";

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.method.equals("GET") || !r.path.startsWith(PATH)) return null;
        String[] parts = r.path.substring(PATH.length()).split("/");
        if (parts.length != 2) return null;
        JsonObject codes = JsonParser.parseString(StandIn.readData("vtex/postal-codes.json")).getAsJsonObject();
        String country = parts[0], code = parts[1].replace("-", "");
        if (!codes.has(country) || !code.matches("\\d{8}")) {
            return StandIn.Response.json(400, "{\"error\":{\"code\":\"CHK0124\",\"message\":\"Invalid postal code " + parts[1] + " for " + country + "\"}}");
        }
        JsonObject known = codes.getAsJsonObject(country).getAsJsonObject(code);
        JsonObject o = new JsonObject();
        o.addProperty("postalCode", code);
        for (String field : new String[] {"city", "state"}) o.addProperty(field, known == null ? "" : known.get(field).getAsString());
        o.addProperty("country", country);
        for (String field : new String[] {"street", "number", "neighborhood", "complement", "reference"}) {
            o.addProperty(field, known == null || !known.has(field) ? "" : known.get(field).getAsString());
        }
        o.add("geoCoordinates", known == null ? new JsonArray() : known.getAsJsonArray("geoCoordinates"));
        return StandIn.Response.json(200, o.toString());
    }
}
