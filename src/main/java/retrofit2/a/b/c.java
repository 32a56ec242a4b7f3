/*
 * Decodes a Retrofit response body into a Wire message with the given ProtoAdapter, reading
 * straight from the body's source.
 */
package retrofit2.a.b;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class c<T extends Message<T, ?>> implements Converter<ResponseBody, T> {
  private final ProtoAdapter<T> a;

  c(ProtoAdapter<T> adapter) {
    this.a = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    return a(value);
  }

  public T a(ResponseBody value) throws IOException {
    try {
      return a.decode(value.source());
    } finally {
      // Runs whether or not decoding succeeds, so the body is released even on failure.
      value.close();
    }
  }
}
