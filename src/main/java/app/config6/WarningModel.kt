package app.config6

/**
 * Modello che contiene le informazioni necessarie per visualizzare un avviso.
 * Include un messaggio opzionale e un'immagine (resource ID) da mostrare.
 *
 * @param message Il messaggio di avviso da visualizzare. Può essere nullo.
 * @param imgRes L'ID della risorsa immagine da mostrare, rappresentato come intero. Può essere nullo.
 */
data class WarningModel(val message: String?, val imgRes: Int?)
