/*
 * Retrofit converter factory that serializes request bodies and parses response bodies as JSON
 * through one shared Gson instance. The static a(Gson) builds it after a null check. Each
 * converter method looks up Gson's TypeAdapter for the declared type and wraps it in b for
 * requests or c for responses. The factory therefore accepts every type and never returns null.
 */
package retrofit2.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a extends Converter.Factory {
  public static a a(Gson gson) {
    if (gson == null) throw new NullPointerException("gson == null");
    return new a(gson);
  }

  private final Gson a_4;

  private a(Gson gson) {
    this.a_4 = gson;
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = a_4.getAdapter(TypeToken.get(type));
    return new c<>(a_4, adapter);
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = a_4.getAdapter(TypeToken.get(type));
    return new b<>(a_4, adapter);
  }
}
