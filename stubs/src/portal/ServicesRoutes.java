package portal;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in answers of the services page: a city's weather (weather_new) and the weather cities (area_new). */
final class ServicesRoutes {
    static void register(PortalServer s) {
        s.route("/jmportal/interfaces/weather_new.do", r -> {
            JSONArray cities = PortalData.table("weather_cities");
            // by code; a request without a known code is answered by the city's name
            for (String key : new String[]{"citycode", "city"}) {
                String want = r.param(key.equals("city") ? "cityname" : key, "");
                for (int i = 0; i < cities.length(); i++) {
                    if (cities.getJSONObject(i).getString(key).equals(want)) return Reply.json(cities.getJSONObject(i));
                }
            }
            return Reply.status(404, "unknown city");
        });
        s.route("/jmportal/interfaces/area_new.do", r -> {
            JSONArray cities = PortalData.table("weather_cities"), areas = new JSONArray();
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.getJSONObject(i);
                areas.put(new JSONObject().put("cityname", c.getString("city")).put("citycode", c.getString("citycode")));
            }
            return Reply.json(new JSONObject().put("areas", areas));
        });
    }
}
