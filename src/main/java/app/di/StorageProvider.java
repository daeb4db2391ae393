/*
 * Dagger factory that builds a new PreferenceStore on each get() call from a Context and two
 * ConfigProvider values supplied by separate providers.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import config.ConfigProvider;
import javax.inject.Provider;

public final class StorageProvider implements Factory<PreferenceStore> {

  private final Provider<Context> contextProvider;
  private final Provider<ConfigProvider> keyProvider;
  private final Provider<ConfigProvider> pathProvider;

  public StorageProvider(Provider<Context> contextProvider, Provider<ConfigProvider> keyProvider, Provider<ConfigProvider> pathProvider) {
    this.contextProvider = contextProvider;
    this.keyProvider = keyProvider;
    this.pathProvider = pathProvider;
  }

  

  public static StorageProvider create(Provider<Context> contextProvider, Provider<ConfigProvider> keyProvider, Provider<ConfigProvider> pathProvider) {
    return new StorageProvider(contextProvider, keyProvider, pathProvider);
  }

  /**
   * key and path have the same type, so the compiler cannot catch them being swapped; they are
   * passed in the order key, then path.
   */
  public static PreferenceStore build(Context context, ConfigProvider key, ConfigProvider path) {
    return new PreferenceStore(context, key, path);
  }

  @Override
  public PreferenceStore get() {
    return build(contextProvider.get(), keyProvider.get(), pathProvider.get());
  }
}
