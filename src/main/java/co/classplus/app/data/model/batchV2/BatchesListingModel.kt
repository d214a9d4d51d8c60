/*
 * Nests the page under data: totalBatchesCount counts all matching batches, while batchList holds
 * only this page; both stay null when the answer omits them.
 */
package co.classplus.app.data.model.batchV2

/**
 * A page of the student's batches, with the total count of batches that match.
 */
class BatchesListingModel {
    var data: TotalBatchesNew? = null

    class TotalBatchesNew {
        var totalBatchesCount: Int? = null
        var batchList: ArrayList<BatchNew>? = null
    }

    class BatchNew {
        var batchId: Int = 0
        var batchCode: String? = null
        var name: String? = null
    }
}
