/* Stand-in for the host platform: the base of batch import plug-ins. */
package kd.bos.form.plugin.impt;

import java.util.List;

import kd.bos.entity.plugin.ImportLogger;

public abstract class BatchImportPlugin {
    /** What the host runs on a batch before it saves the rows left in it. */
    public void importBatch(List<ImportBillData> billdatas, ImportLogger logger) {
        beforeSave(billdatas, logger);
    }

    protected void beforeSave(List<ImportBillData> billdatas, ImportLogger logger) {
    }
}
