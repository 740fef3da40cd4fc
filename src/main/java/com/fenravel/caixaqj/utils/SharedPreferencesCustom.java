/*
 * Keeps the logged-in user's id and a JSON copy of that user in one private SharedPreferences
 * file, so other screens can read who is logged in.
 */
package com.fenravel.caixaqj.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesCustom {

    private static final String ARQUIVO_PREFERENCIAS = "caixaqj.preferences";
    private static final String CHAVE_ID_USUARIO = "idUsuario";
    private static final String CHAVE_DADOS_USUARIO = "dadosUsuario";

    private SharedPreferences preferences;

    public SharedPreferencesCustom(Context context) {
        preferences = context.getSharedPreferences(ARQUIVO_PREFERENCIAS, Context.MODE_PRIVATE);
    }

    public void salvarIdUsuarioPreferences(int id) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after already sees the new id.
        preferences.edit().putInt(CHAVE_ID_USUARIO, id).apply();
    }

    public int recuperarIdUsuarioPreferences() {
        // Gives 0 when no id has been saved yet.
        return preferences.getInt(CHAVE_ID_USUARIO, 0);
    }

    public void salvarUsuarioDatas(String userJSON) {
        preferences.edit().putString(CHAVE_DADOS_USUARIO, userJSON).apply();
    }

    public String recuperarUsuarioDatas() {
        // When nothing was saved this returns the literal "pattern", not null or empty JSON.
        return preferences.getString(CHAVE_DADOS_USUARIO, "pattern");
    }
}
