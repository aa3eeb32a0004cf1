package co.bravatra.commonlib.firebase.push;

import co.bravatra.commonlib.firebase.models.Dialog;

import typeref.GenericType;

/**
 * Supplies Gson with the Dialog type through getType() for the push payload.
 */
class DialogTypeToken extends GenericType<Dialog> {
    public DialogTypeToken() {}
}
