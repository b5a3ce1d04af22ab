package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to represent generic types, so this class does.
 * Forces clients to create a subclass of this class which enables retrieval the type information even at runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can create an empty anonymous inner class:
 *
 * <p>{@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 */
public class TypeToken<T> {

    public final Class<? super T> rawType;

    public final Type type;

    public final int hash;

    /**
     * Constructs a new type literal. Derives represented class from type parameter.
     */
    public TypeToken() {
        // For an anonymous subclass, the generic superclass still holds T's type argument at
        // runtime.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only direct subclasses qualify. A deeper subclass falls through to the exception
            // below.
            if (parameterized.getRawType() == TypeToken.class) {
                // Canonicalizing first keeps equals and the cached hash consistent for equal types
                // built differently.
                this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                this.hash = type.hashCode();
                return;
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /**
     * Constructs a type literal for the given, non-null type.
     */
    public TypeToken(Type type) {
        // A null type is rejected here with NullPointerException.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    /**
     * Returns true if {@code o} is another {@code TypeToken} representing the same type.
     */
    @Override
    public final boolean equals(Object o) {
        // Types are compared structurally with $Gson$Types.equals, not with Type.equals.
        return o instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        // Computed once from the canonical type, which never changes after construction.
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
