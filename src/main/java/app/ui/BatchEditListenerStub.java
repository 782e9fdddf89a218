/*
 * Implements the batch edit adapter's BatchItemListener with an empty class body.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;

    public final class BatchEditListenerStub implements BatchEditRecyclerViewAdapter.BatchItemListener {
    }
