package com.motorola.gault.types;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.ByteArrayType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * ORMLite persister that stores a field's value as JSON bytes in one column
 * ({@code @DatabaseField(persisterClass = JsonType.class)}). The value is read back as the field's
 * declared (generic) type. The mapper is set once by GaultModule.
 */
public class JsonType extends ByteArrayType {

    private static final JsonType singleton = new JsonType();

    private static ObjectMapper objectMapper;

    private JsonType() {
        super(SqlType.BYTE_ARRAY, new Class<?>[0]);
    }

    /**
     * Called by ORMLite through persisterClass.
     */
    public static JsonType getSingleton() {
        return singleton;
    }

    public static void setObjectMapper(ObjectMapper mapper) {
        objectMapper = mapper;
    }

    /**
     * True when both values write the same JSON, which is what the column would hold; for values
     * whose classes compare by identity, such as routines.
     */
    public static boolean sameJson(Object a, Object b) {
        try {
            return Arrays.equals(objectMapper.writeValueAsBytes(a), objectMapper.writeValueAsBytes(b));
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        try {
            return objectMapper.writeValueAsBytes(javaObject);
        } catch (IOException e) {
            throw new SQLException("Could not write " + fieldType.getFieldName() + " as JSON", e);
        }
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
        try {
            return objectMapper.readValue((byte[]) sqlArg,
                    objectMapper.getTypeFactory().constructType(fieldType.getField().getGenericType()));
        } catch (IOException e) {
            throw new SQLException("Could not read " + fieldType.getFieldName() + " from JSON", e);
        }
    }

    @Override
    public boolean dataIsEqual(Object fieldObj1, Object fieldObj2) {
        return fieldObj1 == null ? fieldObj2 == null : fieldObj1.equals(fieldObj2);
    }
}
