import com.selnotix.appsbuscompanion.AssetCryptImpl;
import org.appcelerator.kroll.util.KrollAssetHelper;

// Does the host's part: asks the asset reader for each path given and prints what came back.
public class ReadAsset
{
    public static void main(String[] args) {
        KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
        for (String path : args) {
            // A path missing from the reader's listing comes back null, so null is checked rather
            // than dereferenced.
            String data = assetCrypt.readAsset(path);
            System.out.println(data == null ? path + ": no such asset" : path + ": " + data.length() + " chars");
        }
    }
}
