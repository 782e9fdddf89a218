package provider;

import app.rom.RomAdapter;

/**
 * A vendor OAID source that the app picks by device brand (see DialogStyler.getRomAdapter).
 */
public interface OaidProvider extends RomAdapter {
}
