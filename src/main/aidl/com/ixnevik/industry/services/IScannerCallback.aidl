package com.ixnevik.industry.services;

/** A client's listener for the barcodes the scanner service reads. */
interface IScannerCallback {
    void onScannerResult(String result);
}
