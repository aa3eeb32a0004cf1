package co.bravatra.commonlib.firebase.update;

import co.bravatra.commonlib.firebase.models.Update;

import typeref.GenericType;

/**
 * Supplies Gson with the Update type through getType() for stored update info.
 */
class UpdateTypeToken extends GenericType<Update> {
    public UpdateTypeToken() {}
}
