/*
 * Request-body converter that writes a value as UTF-8 JSON into an in-memory okio Buffer with a
 * Gson TypeAdapter, then wraps the bytes with a JSON media type.
 */
package retrofit2.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class b<T> implements Converter<T, RequestBody> {
  private static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset b = Charset.forName("UTF-8");

  private final Gson c;
  private final TypeAdapter<T> d;

  b(Gson gson, TypeAdapter<T> adapter) {
    this.c = gson;
    this.d = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    return a(value);
  }

  public RequestBody a(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), b);
    // newJsonWriter applies the Gson instance's settings, such as null serialization and HTML
    // escaping, to the output.
    JsonWriter jsonWriter = c.newJsonWriter(writer);
    d.write(jsonWriter, value);
    // Closing flushes the characters held by the OutputStreamWriter into the Buffer. Reading the
    // bytes before this could give a truncated or empty body.
    jsonWriter.close();
    return RequestBody.create(a, buffer.readByteString());
  }
}
