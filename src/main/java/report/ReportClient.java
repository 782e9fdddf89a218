/*
 * Builds, from an Android Context and a gateway string, proxies for the bug-tracking and
 * data-report RPC services, and both are created from one shared configuration object.
 */
package report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * MPaaS上报客户端：持有缺陷追踪与数据上报的RPC服务代理
 */
public final class ReportClient {
    public static DataReportResult lastReport = null;
    public static ReportClient instance = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public ReportClient(Context context, String gateway) {
        // The gateway goes into a single configuration, and both service proxies below are created
        // with it, so they share whatever it holds.
        final ab rpcConfig = new ab();
        rpcConfig.a(gateway);

        final h rpcFactory = new h(context);
        this.bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
        this.dataReportService = rpcFactory.a(DataReportService.class, rpcConfig);
    }

}
