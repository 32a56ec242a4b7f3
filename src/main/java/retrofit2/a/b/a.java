/*
 * Retrofit converter factory for Wire protocol buffer messages. Both converter methods accept only
 * a plain Class that extends Message and return null otherwise, which tells Retrofit to try its
 * next factory. For a match they fetch the class's ProtoAdapter and hand it to the converter.
 */
package retrofit2.a.b;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a extends Converter.Factory {
  public static a a() {
    return new a();
  }

  private a() {
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Parameterized types such as List<Foo> are not Class instances, so they fall through to other
    // factories.
    if (!(type instanceof Class)) return null;
    if (!Message.class.isAssignableFrom((Class<?>) type)) return null;
    ProtoAdapter adapter = ProtoAdapter.get((Class) type);
    return new c<>(adapter);
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(
      Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    if (!(type instanceof Class)) return null;
    if (!Message.class.isAssignableFrom((Class<?>) type)) return null;
    ProtoAdapter adapter = ProtoAdapter.get((Class) type);
    return new b<>(adapter);
  }
}
