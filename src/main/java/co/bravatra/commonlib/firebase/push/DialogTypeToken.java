/*
 * Gson type token that gives the reflected type for parsing a push Dialog payload.
 */
package co.bravatra.commonlib.firebase.push;

import co.bravatra.commonlib.firebase.models.Dialog;

import com.google.gson.reflect.TypeToken;

class DialogTypeToken extends TypeToken<Dialog> {
    public DialogTypeToken() {}
}
