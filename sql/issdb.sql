-- Tabelas do banco HSQLDB issdb (crie com o SqlTool, veja o README)

-- Grava cada alteração na hora: os programas saem sem SHUTDOWN
SET FILES WRITE DELAY FALSE;

CREATE TABLE servico (
    id INTEGER PRIMARY KEY,
    escola INTEGER DEFAULT 0 NOT NULL,
    cpf VARCHAR(20) DEFAULT '' NOT NULL,
    nome VARCHAR(255) DEFAULT '' NOT NULL,
    tipo_endereco VARCHAR(30) DEFAULT '' NOT NULL,
    endereco VARCHAR(255) DEFAULT '' NOT NULL,
    numero VARCHAR(20) DEFAULT '' NOT NULL,
    complemento VARCHAR(255) DEFAULT '' NOT NULL,
    bairro VARCHAR(255) DEFAULT '' NOT NULL,
    codigo_cidade VARCHAR(20) DEFAULT '' NOT NULL,
    cidade VARCHAR(255) DEFAULT '' NOT NULL,
    estado VARCHAR(2) DEFAULT '' NOT NULL,
    cep VARCHAR(20) DEFAULT '' NOT NULL,
    email VARCHAR(255) DEFAULT '' NOT NULL,
    ddd VARCHAR(5) DEFAULT '' NOT NULL,
    telefone VARCHAR(20) DEFAULT '' NOT NULL,
    descricao VARCHAR(2000) DEFAULT '' NOT NULL,
    quantidade INTEGER DEFAULT 1 NOT NULL,
    valor DECIMAL(12,2) DEFAULT 0 NOT NULL,
    matricula VARCHAR(30) DEFAULT '' NOT NULL,
    data_inicial VARCHAR(8) DEFAULT '' NOT NULL,
    data_final VARCHAR(8) DEFAULT '' NOT NULL,
    lote VARCHAR(30) DEFAULT '' NOT NULL,
    aliquota VARCHAR(10) DEFAULT '' NOT NULL,
    item_servico VARCHAR(10) DEFAULT '' NOT NULL,
    tributacao VARCHAR(30) DEFAULT '' NOT NULL,
    chave VARCHAR(255) DEFAULT '' NOT NULL,
    desconto_condicionado DECIMAL(12,2) DEFAULT 0 NOT NULL,
    desconto_incondicionado DECIMAL(12,2) DEFAULT 0 NOT NULL
);

CREATE TABLE escolas (
    id INTEGER PRIMARY KEY,
    cnpj VARCHAR(20) DEFAULT '' NOT NULL,
    inscricao_municipal VARCHAR(20) DEFAULT '' NOT NULL,
    codigo_municipio VARCHAR(20) DEFAULT '' NOT NULL,
    imposto_simples VARCHAR(1) DEFAULT '' NOT NULL,
    incentivador_cultural VARCHAR(1) DEFAULT '' NOT NULL,
    natureza_operacao VARCHAR(1) DEFAULT '' NOT NULL,
    regime_tributacao VARCHAR(1) DEFAULT '' NOT NULL,
    razao_social VARCHAR(255) DEFAULT '' NOT NULL,
    caminho VARCHAR(255) DEFAULT '' NOT NULL,
    ultimo_lote INTEGER DEFAULT 0 NOT NULL,
    ultimo_rps INTEGER DEFAULT 0 NOT NULL,
    retido BOOLEAN DEFAULT FALSE NOT NULL,
    serie VARCHAR(10) DEFAULT '' NOT NULL
);
