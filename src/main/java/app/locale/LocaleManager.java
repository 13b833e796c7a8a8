package app.locale;

import java.util.Locale;

import app.config2.ConfigRepository;
import translation.model.Vocabulary;

/**
 * The app's language: the user's choice, else the system's if supported, else the config's
 * default (ConfigRepository.resolveLanguage). Callers reach the language store under several
 * names; each is the config repository.
 */
public class LocaleManager {
    private final ConfigRepository store;
    private final Vocabulary vocabulary;

    public LocaleManager(ConfigRepository store, Vocabulary vocabulary) {
        this.store = store;
        this.vocabulary = vocabulary;
    }

    public ConfigRepository getStore() {
        return store;
    }

    public ConfigRepository getLocaleStore() {
        return store;
    }

    public ConfigRepository getPreferences() {
        return store;
    }

    public ConfigRepository getLocaleProvider() {
        return store;
    }

    public String language() {
        return store.resolveLanguage();
    }

    public String currentLanguage() {
        return language();
    }

    public java.util.List<String> supportedLanguages() {
        return store.getSupportedLanguages();
    }

    public String getLanguage() {
        return language();
    }

    public String getCulture() {
        return store.currentCulture();
    }

    /** The vocabulary's locale (culture) for the current language; the settings screen hands it to the vocabulary. */
    public String currentToken() {
        return getCulture();
    }

    public Vocabulary getTokenStore() {
        return vocabulary;
    }

    public Locale getLocale() {
        return new Locale(language());
    }

    public Locale getCurrentLocale() {
        return getLocale();
    }

    public Locale currentLocale() {
        return getLocale();
    }
}
