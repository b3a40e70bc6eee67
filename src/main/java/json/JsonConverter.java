package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converts objects to and from JSON with Gson.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
