/*
 * Gson type token that gives the reflected type for parsing Update JSON.
 */
package co.bravatra.commonlib.firebase.update;

import co.bravatra.commonlib.firebase.models.Update;

import com.google.gson.reflect.TypeToken;

class UpdateTypeToken extends TypeToken<Update> {
    public UpdateTypeToken() {}
}
