/*
 * Request-body converter that encodes a Wire message into an okio Buffer and sends the bytes as an
 * application/x-protobuf body.
 */
package retrofit2.a.b;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class b<T extends Message<T, ?>> implements Converter<T, RequestBody> {
  private static final MediaType a = MediaType.parse("application/x-protobuf");

  private final ProtoAdapter<T> b;

  b(ProtoAdapter<T> adapter) {
    this.b = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    return a(value);
  }

  public RequestBody a(T value) throws IOException {
    Buffer buffer = new Buffer();
    b.encode(buffer, value);
    // snapshot copies the buffered bytes without consuming them. The media type carries no charset
    // because the payload is binary.
    return RequestBody.create(a, buffer.snapshot());
  }
}
