package co.pelnovia.models

import java.io.Serializable

/** The panel's verdict on an integrity token: 0 passed, 1–3 Play can fix it with its dialog. */
class CheckIntegrityResponse : Serializable {
    var type = 0
}
