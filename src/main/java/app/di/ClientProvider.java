/*
 * Dagger factory that builds a RemoteClient from a Context and a PreferenceStore taken from its
 * two providers. get() asks both providers on each call and constructs a new client every time.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientProvider implements Factory<RemoteClient> {

  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> cacheProvider;

  public ClientProvider(Provider<Context> contextProvider, Provider<PreferenceStore> cacheProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  

  public static ClientProvider create(Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new ClientProvider(contextProvider, cacheProvider);
  }

  /**
   * store is typed Object and cast, so passing anything but a PreferenceStore throws
   * ClassCastException.
   */
  public static RemoteClient build(Context context, Object store) {
    return new RemoteClient(context, (PreferenceStore) store);
  }

  @Override
  public RemoteClient get() {
    return build(contextProvider.get(), cacheProvider.get());
  }
}
