// Stand-in for the bank's SFTP server: serves one folder to one user name and password (Apache MINA SSHD).
package bank;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class BankSftpServer {

    /** Starts serving folder on port (0 takes a free one); getPort() on the result tells which. */
    public static SshServer start(int port, Path folder, String userName, String password) throws IOException {
        SshServer server = SshServer.setUpDefaultServer();
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, pwd, session) -> userName.equals(user) && password.equals(pwd));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(folder.toAbsolutePath()));
        server.start();
        return server;
    }

    /** Arguments: port, folder, user name, password. Runs until stopped. */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2], args[3]);
        Thread.currentThread().join();
    }
}
