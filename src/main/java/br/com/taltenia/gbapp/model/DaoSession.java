/*
 * Holds one greenDAO session over a shared database. For each of the thirteen entity types it
 * copies the master's DaoConfig, gives the copy its own identity scope of the chosen type, builds
 * the DAO on that copy and registers the DAO under its entity class. Because the configs are
 * clones, each session keeps a separate cache of loaded entities while all sessions work on the
 * same database. The getters hand out these per-session DAOs, and clear empties every cache at
 * once without touching stored rows.
 */
package br.com.taltenia.gbapp.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear can reach each DAO's identity scope after construction.
     */
    private final DaoConfig alunoDaoConfig;
    private final DaoConfig aulaDaoConfig;
    private final DaoConfig configuracaoDaoConfig;
    private final DaoConfig cronogramaDaoConfig;
    private final DaoConfig graduacaoDaoConfig;
    private final DaoConfig loginDaoConfig;
    private final DaoConfig mensagemItemDaoConfig;
    private final DaoConfig mostrarProgressaoDaoConfig;
    private final DaoConfig oAuth2DaoConfig;
    private final DaoConfig paymentHistoryItemDaoConfig;
    private final DaoConfig planoDaoConfig;
    private final DaoConfig presencaDaoConfig;
    private final DaoConfig timelineItemDaoConfig;

    /**
     * One DAO instance per entity for the life of the session; each getter returns the same object
     * every time.
     */
    private final AlunoDao alunoDao;
    private final AulaDao aulaDao;
    private final ConfiguracaoDao configuracaoDao;
    private final CronogramaDao cronogramaDao;
    private final GraduacaoDao graduacaoDao;
    private final LoginDao loginDao;
    private final MensagemItemDao mensagemItemDao;
    private final MostrarProgressaoDao mostrarProgressaoDao;
    private final OAuth2Dao oAuth2Dao;
    private final PaymentHistoryItemDao paymentHistoryItemDao;
    private final PlanoDao planoDao;
    private final PresencaDao presencaDao;
    private final TimelineItemDao timelineItemDao;

    /**
     * type applies to all thirteen configs; IdentityScopeType.None turns caching off so each load
     * builds a new object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions; if AlunoDao were absent from the map, get would return null and clone
        // would throw.
        alunoDaoConfig = daoConfigMap.get(AlunoDao.class).clone();
        alunoDaoConfig.initIdentityScope(type);

        aulaDaoConfig = daoConfigMap.get(AulaDao.class).clone();
        aulaDaoConfig.initIdentityScope(type);

        configuracaoDaoConfig = daoConfigMap.get(ConfiguracaoDao.class).clone();
        configuracaoDaoConfig.initIdentityScope(type);

        cronogramaDaoConfig = daoConfigMap.get(CronogramaDao.class).clone();
        cronogramaDaoConfig.initIdentityScope(type);

        graduacaoDaoConfig = daoConfigMap.get(GraduacaoDao.class).clone();
        graduacaoDaoConfig.initIdentityScope(type);

        loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);

        mensagemItemDaoConfig = daoConfigMap.get(MensagemItemDao.class).clone();
        mensagemItemDaoConfig.initIdentityScope(type);

        mostrarProgressaoDaoConfig = daoConfigMap.get(MostrarProgressaoDao.class).clone();
        mostrarProgressaoDaoConfig.initIdentityScope(type);

        oAuth2DaoConfig = daoConfigMap.get(OAuth2Dao.class).clone();
        oAuth2DaoConfig.initIdentityScope(type);

        paymentHistoryItemDaoConfig = daoConfigMap.get(PaymentHistoryItemDao.class).clone();
        paymentHistoryItemDaoConfig.initIdentityScope(type);

        planoDaoConfig = daoConfigMap.get(PlanoDao.class).clone();
        planoDaoConfig.initIdentityScope(type);

        presencaDaoConfig = daoConfigMap.get(PresencaDao.class).clone();
        presencaDaoConfig.initIdentityScope(type);

        timelineItemDaoConfig = daoConfigMap.get(TimelineItemDao.class).clone();
        timelineItemDaoConfig.initIdentityScope(type);

        // Configs are finished before the DAOs are built because each DAO takes its identity scope
        // from the config it receives; passing this lets a DAO reach sibling DAOs, as GraduacaoDao
        // does for its Aluno join.
        alunoDao = new AlunoDao(alunoDaoConfig, this);
        aulaDao = new AulaDao(aulaDaoConfig, this);
        configuracaoDao = new ConfiguracaoDao(configuracaoDaoConfig, this);
        cronogramaDao = new CronogramaDao(cronogramaDaoConfig, this);
        graduacaoDao = new GraduacaoDao(graduacaoDaoConfig, this);
        loginDao = new LoginDao(loginDaoConfig, this);
        mensagemItemDao = new MensagemItemDao(mensagemItemDaoConfig, this);
        mostrarProgressaoDao = new MostrarProgressaoDao(mostrarProgressaoDaoConfig, this);
        oAuth2Dao = new OAuth2Dao(oAuth2DaoConfig, this);
        paymentHistoryItemDao = new PaymentHistoryItemDao(paymentHistoryItemDaoConfig, this);
        planoDao = new PlanoDao(planoDaoConfig, this);
        presencaDao = new PresencaDao(presencaDaoConfig, this);
        timelineItemDao = new TimelineItemDao(timelineItemDaoConfig, this);

        // registerDao maps each entity class to its DAO so the session's generic calls, such as
        // insert(entity) or load(Aluno.class, key), find the right DAO.
        registerDao(Aluno.class, alunoDao);
        registerDao(Aula.class, aulaDao);
        registerDao(Configuracao.class, configuracaoDao);
        registerDao(Cronograma.class, cronogramaDao);
        registerDao(Graduacao.class, graduacaoDao);
        registerDao(Login.class, loginDao);
        registerDao(MensagemItem.class, mensagemItemDao);
        registerDao(MostrarProgressao.class, mostrarProgressaoDao);
        registerDao(OAuth2.class, oAuth2Dao);
        registerDao(PaymentHistoryItem.class, paymentHistoryItemDao);
        registerDao(Plano.class, planoDao);
        registerDao(Presenca.class, presencaDao);
        registerDao(TimelineItem.class, timelineItemDao);
    }
    
    /**
     * Only cached objects are dropped; rows stay in the database, and the next load of a key reads
     * it anew and builds a new object, so objects held from before are no longer the ones the
     * session returns.
     */
    public void clear() {
        alunoDaoConfig.clearIdentityScope();
        aulaDaoConfig.clearIdentityScope();
        configuracaoDaoConfig.clearIdentityScope();
        cronogramaDaoConfig.clearIdentityScope();
        graduacaoDaoConfig.clearIdentityScope();
        loginDaoConfig.clearIdentityScope();
        mensagemItemDaoConfig.clearIdentityScope();
        mostrarProgressaoDaoConfig.clearIdentityScope();
        oAuth2DaoConfig.clearIdentityScope();
        paymentHistoryItemDaoConfig.clearIdentityScope();
        planoDaoConfig.clearIdentityScope();
        presencaDaoConfig.clearIdentityScope();
        timelineItemDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO bound to this session's Aluno cache; DAOs from different sessions never
     * share cached objects.
     */
    public AlunoDao getAlunoDao() {
        return alunoDao;
    }

    public AulaDao getAulaDao() {
        return aulaDao;
    }

    public ConfiguracaoDao getConfiguracaoDao() {
        return configuracaoDao;
    }

    public CronogramaDao getCronogramaDao() {
        return cronogramaDao;
    }

    public GraduacaoDao getGraduacaoDao() {
        return graduacaoDao;
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public MensagemItemDao getMensagemItemDao() {
        return mensagemItemDao;
    }

    public MostrarProgressaoDao getMostrarProgressaoDao() {
        return mostrarProgressaoDao;
    }

    public OAuth2Dao getOAuth2Dao() {
        return oAuth2Dao;
    }

    public PaymentHistoryItemDao getPaymentHistoryItemDao() {
        return paymentHistoryItemDao;
    }

    public PlanoDao getPlanoDao() {
        return planoDao;
    }

    public PresencaDao getPresencaDao() {
        return presencaDao;
    }

    public TimelineItemDao getTimelineItemDao() {
        return timelineItemDao;
    }

}
