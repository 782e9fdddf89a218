// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): outcome of a transfer.
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Told on a worker thread how a transfer ended; on failure exactly one exception is non-null. */
public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    void onFail(CosXmlRequest request, CosXmlClientException clientException,
                CosXmlServiceException serviceException);
}
