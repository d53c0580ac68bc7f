/*
 * Pairs a download percentage with a status label such as "downloading".
 */
package download

data class DownloadStatus(var progress: Int, var downloadStatus : String) {

}
