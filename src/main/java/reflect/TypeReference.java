package reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Captures the generic type argument of its subclass for Gson, exposed as type.
 */
public class TypeReference<T> extends TypeToken<T> {
    public final Type type = getType();
}
