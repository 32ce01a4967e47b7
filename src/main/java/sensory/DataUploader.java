package sensory;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.veldenia.datalogging.AbstractDataLoggingService;

/**
 * Where and when the data-logging service uploads: the S3 bucket and the Cognito identity pool
 * that grants access to it, the key prefix of all uploads, the remote folder of each queue and the
 * network types uploads may use (none listed = any).
 */
public class DataUploader {

    /**
     * System property naming another S3 endpoint ("http://host:port", bucket in the path) to upload
     * to instead of Amazon's; unset, the client uses the real service.
     */
    public static final String ENDPOINT_PROPERTY = "datalogging.s3.endpoint";

    private String baseLogsDir;
    private String bucketName;
    private String identityPool;
    private LogFolder[] logFolders = new LogFolder[0];
    private int[] allowedNetworkTypes = new int[0];

    public DataUploader() {
    }

    public void setBaseLogsDir(String baseLogsDir) {
        this.baseLogsDir = baseLogsDir;
    }

    /**
     * The start of every uploaded key.
     */
    public String getKeyPrefix() {
        return baseLogsDir;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setIdentityPool(String identityPool) {
        this.identityPool = identityPool;
    }

    public String getIdentityPool() {
        return identityPool;
    }

    public void setLogFolders(LogFolder[] logFolders) {
        this.logFolders = logFolders;
    }

    /**
     * The remote folder of the named queue, or null for a queue without one.
     */
    public String getFolderKey(String queueName) {
        for (LogFolder folder : logFolders) {
            if (folder.name.equals(queueName)) {
                return folder.key;
            }
        }
        return null;
    }

    public void setAllowedNetworkTypes(int[] allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
    }

    public int[] getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    /**
     * An S3 client with credentials from the identity pool. The pool id starts with its region
     * ("us-east-1:..."); an id without one uses us-east-1.
     */
    public AmazonS3 createClient(AbstractDataLoggingService service) {
        Regions region = Regions.US_EAST_1;
        int colon = identityPool.indexOf(':');
        if (colon > 0) {
            region = Regions.fromName(identityPool.substring(0, colon));
        }
        CognitoCachingCredentialsProvider credentials =
                new CognitoCachingCredentialsProvider(service.getApplicationContext(), identityPool, region);
        AmazonS3Client client = new AmazonS3Client(credentials);
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null) {
            client.setEndpoint(endpoint);
            client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        return client;
    }
}
